#!/usr/bin/env python3
# Stand-in for the maker's formula recognition server (mathPix/dispatch), which can't be had.
# It answers the dispatch request as the app sends it: the picture named by the "bucket" and
# "image" params is read from the S3 replacement's folder (<folder>/<bucket>/<image>, the
# folder the app's TransferUtility stand-in writes to) and its printed text is recognised with
# Debian's tesseract-ocr. The reply is the body the app parses: {"latex": "..."}, or, when
# nothing is read, {"latex": "", "error": "Math not found"}.
#
#   python3 stubs/recognition_server.py [port (8766)] [bucket folder (/tmp/calculator-bucket)]
#
# It listens on 127.0.0.1 only; the app finds it through the setting calculator.recognition.url.
import json
import os
import re
import subprocess
import sys
import tempfile
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlsplit

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8766
FOLDER = sys.argv[2] if len(sys.argv) > 2 else os.path.join(tempfile.gettempdir(), "calculator-bucket")
CHARACTERS = "0123456789xyXY+-=()^./"


def recognise(path):
    """The picture's text as LaTeX: one line of digits, x and y, operators and brackets."""
    text = subprocess.run(["tesseract", path, "-", "--psm", "7", "-c", "tessedit_char_whitelist=" + CHARACTERS],
                          capture_output=True, text=True, check=True).stdout
    text = re.sub(r"\s+", "", text).lower()
    # a digit right after a letter is its raised power, whose "^" the print does not show
    return re.sub(r"([a-z])\^?(\d)", r"\1^{\2}", text)


class Dispatch(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        if url.path != "/api/public/v1/mathPix/dispatch":
            self.send_error(404)
            return
        params = {key: values[0] for key, values in parse_qs(url.query).items()}
        path = os.path.join(FOLDER, params.get("bucket", ""), params.get("image", ""))
        if not os.path.isfile(path):
            reply = {"error": "image not found"}
        else:
            try:
                latex = recognise(path)
                # an empty latex is the app's "not recognised"; an error alone is a failed request
                reply = {"latex": latex} if latex else {"latex": "", "error": "Math not found"}
            except (OSError, subprocess.CalledProcessError) as error:
                reply = {"error": "recognition failed: %s" % error}
        body = json.dumps(reply).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    print("recognition server on 127.0.0.1:%d, pictures from %s" % (PORT, FOLDER), flush=True)
    HTTPServer(("127.0.0.1", PORT), Dispatch).serve_forever()
