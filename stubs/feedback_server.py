#!/usr/bin/env python3
# Stand-in for the maker's feedback server (clientfeedback.jsp): it keeps each feedback it
# receives, one JSON line each (the query and the URL-decoded devinfo and detail headers), in a
# file, and answers "1" as the real server does on success.
#
#   python3 stubs/feedback_server.py [port (8765)] [file (feedback.txt)]
#
# It listens on 127.0.0.1 only, over HTTPS with the self-signed certificate and key in
# feedback_server.pem (for 127.0.0.1 and localhost; made for this stand-in alone). The app finds it
# through the setting calculator.feedback.host and trusts that certificate through
# feedback_server.p12, which the build names as the JVM's trust store.
import json
import os
import ssl
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, unquote_plus, urlsplit

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
FILE = sys.argv[2] if len(sys.argv) > 2 else "feedback.txt"


class Feedback(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        if url.path != "/userfeedback/interface/clientfeedback.jsp":
            self.send_error(404)
            return
        entry = {key: values[0] for key, values in parse_qs(url.query, keep_blank_values=True).items()}
        for header in ("devinfo", "detail"):
            entry[header] = unquote_plus(self.headers.get(header, ""))
        with open(FILE, "a", encoding="utf-8") as out:
            out.write(json.dumps(entry, ensure_ascii=False) + "\n")
        body = b"1"
        self.send_response(200)
        self.send_header("Content-Type", "text/plain")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    server = HTTPServer(("127.0.0.1", PORT), Feedback)
    tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    tls.load_cert_chain(os.path.join(os.path.dirname(os.path.abspath(__file__)), "feedback_server.pem"))
    server.socket = tls.wrap_socket(server.socket, server_side=True)
    print("feedback server on https://127.0.0.1:%d, keeping feedback in %s" % (PORT, FILE), flush=True)
    server.serve_forever()
