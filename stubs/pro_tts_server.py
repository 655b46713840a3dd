#!/usr/bin/env python3
"""STAND-IN for the Pro (Gemini) speech server that unnamed.GeminiTtsClient calls; the real one
cannot be had here. It really turns text into speech, with Debian's espeak-ng.

    python3 stubs/pro_tts_server.py [--port 8765] [--host 127.0.0.1]

Point the app at it with the setting "server_url" of the prefs "pro_tts" (default
R.string.pro_tts_server_url, http://localhost:8765).

POST /v1/tts   {"text": "...", "voice": "Kore", "instructions": "Voice character: ... Pace: Fast ..."}
  200 -> {"sampleRate": 22050, "channels": 1, "pcm": "<base64 of 16-bit little-endian mono PCM>"}
  400 -> {"error": "..."} for a missing or empty text
Audio tags such as <sigh> or <short pause> are not spoken; a pause tag becomes a pause.
"""
import argparse
import base64
import json
import os
import re
import subprocess
import tempfile
import wave
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PACE_WPM = {"very slow": 110, "slow": 140, "normal": 175, "fast": 210, "very fast": 250}


def speak(text, instructions):
    """Synthesizes text with espeak-ng; returns (sample rate, PCM bytes)."""
    text = re.sub(r"<(short|long) pause>", lambda m: "," if m.group(1) == "short" else ".", text)
    text = re.sub(r"<[^<>]{1,24}>", " ", text).strip()
    pace = re.search(r"Pace:\s*([A-Za-z ]+)", instructions or "")
    wpm = PACE_WPM.get(pace.group(1).strip().lower(), 175) if pace else 175
    with tempfile.TemporaryDirectory() as tmp:
        out = os.path.join(tmp, "part.wav")
        subprocess.run(["espeak-ng", "-v", "en", "-s", str(wpm), "-w", out, text or " "],
                       check=True, capture_output=True, timeout=120)
        with wave.open(out, "rb") as w:
            return w.getframerate(), w.readframes(w.getnframes())


class Handler(BaseHTTPRequestHandler):
    def _answer(self, code, body):
        data = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        if self.path.rstrip("/") != "/v1/tts":
            return self._answer(404, {"error": "not found"})
        try:
            request = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        except ValueError:
            return self._answer(400, {"error": "body is not JSON"})
        text = request.get("text")
        if not isinstance(text, str) or not text.strip():
            return self._answer(400, {"error": "text is missing"})
        rate, pcm = speak(text, request.get("instructions"))
        self._answer(200, {"sampleRate": rate, "channels": 1, "pcm": base64.b64encode(pcm).decode()})

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    parser = argparse.ArgumentParser()
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port", type=int, default=8765)
    args = parser.parse_args()
    ThreadingHTTPServer((args.host, args.port), Handler).serve_forever()
