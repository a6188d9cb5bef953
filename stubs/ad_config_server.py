#!/usr/bin/env python3
"""Stand-in for the ad-config server (the real one can't be had): serves the JSON file given at start.

Usage: python3 stubs/ad_config_server.py CONFIG.json [PORT]   (listens on 127.0.0.1, default port 8090)
GET /ad/config answers with the file's content, read afresh on each request; every other path is 404.
"""
import http.server
import sys

CONFIG = sys.argv[1]
PORT = int(sys.argv[2]) if len(sys.argv) > 2 else 8090


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path != "/ad/config":
            self.send_error(404)
            return
        with open(CONFIG, "rb") as f:
            body = f.read()
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    http.server.ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
