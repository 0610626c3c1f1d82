#!/usr/bin/env python3
"""Stand-in for the remote user center server: python3 stubs/usercenter.py [port], on localhost:8080 by default."""
import json, secrets, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlsplit

USERS = {"alice": ("alice-pw", "1001"), "bob": ("bob-pw", "1002")}  # ACCOUNT: (PASSWORD, USER_ID)
TOKENS = {}  # USER_TOKEN: USER_ID


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        url = urlsplit(self.path)
        func_no, user_id = url.path[1:], parse_qs(url.query).get("userId", [None])[0]
        try:
            request = json.loads(self.rfile.read(int(self.headers["Content-Length"])))["REQUESTS"][0]
            hdr, data = request["REQ_MSG_HDR"], request["REQ_COMM_DATA"]
            if hdr["SERVER_ID"] != func_no or data["service"] != func_no:
                return self.answer("-2", "SERVER_ID or service is not " + func_no)
        except (TypeError, ValueError, LookupError):
            return self.answer("-1", "no REQUESTS envelope")
        if func_no == "UC001002":
            user = USERS.get(data.get("ACCOUNT"))
            if not user or user[0] != data.get("PASSWORD"):
                return self.answer("-3", "wrong ACCOUNT or PASSWORD")
            token = secrets.token_hex(16)
            TOKENS[token] = user[1]
            return self.answer("0", "ok", {"USER_ID": user[1], "USER_TOKEN": token})
        token = hdr.get("USER_TOKEN")
        if token not in TOKENS or TOKENS[token] != user_id:
            return self.answer("-4", "userId and USER_TOKEN match no login")
        if func_no == "logout":
            del TOKENS[token]
            return self.answer("0", "ok")
        return self.answer("0", "ok", {"REQ_COMM_DATA": data, "GUITAI_TYPE": hdr.get("GUITAI_TYPE")})

    def answer(self, code, text, *rows):
        body = json.dumps({"ANSWERS": [{"ANS_MSG_HDR": {"MSG_CODE": code, "MSG_TEXT": text},
                                        "ANS_COMM_DATA": list(rows)}]}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


HTTPServer(("localhost", int(sys.argv[1]) if sys.argv[1:] else 8080), Handler).serve_forever()
