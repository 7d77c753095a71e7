#!/usr/bin/env python3
"""usage: scripts/dev/png.py OUT.png [RRGGBB or - for a colour from the name] [W] [H] [shape: rect|circle]  -- a small solid placeholder PNG"""
import sys, zlib, struct
import hashlib, os
out = sys.argv[1]
col = sys.argv[2] if len(sys.argv) > 2 and sys.argv[2] != "-" else "%02x%02x%02x" % tuple(40 + b % 160 for b in hashlib.md5(os.path.basename(out).encode()).digest()[:3])
w = int(sys.argv[3]) if len(sys.argv) > 3 else 24; h = int(sys.argv[4]) if len(sys.argv) > 4 else w
shape = sys.argv[5] if len(sys.argv) > 5 else "rect"
r, g, b = (int(col[i:i+2], 16) for i in (0, 2, 4))
rows = b""
for y in range(h):
    rows += b"\0"
    for x in range(w):
        inside = shape != "circle" or (x - w/2 + .5) ** 2 + (y - h/2 + .5) ** 2 <= (min(w, h)/2) ** 2
        rows += bytes((r, g, b, 255 if inside else 0))
def chunk(t, d): return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
open(out, "wb").write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0)) + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))
