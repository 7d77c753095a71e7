#!/usr/bin/env python3
"""helpers for scripts/dev/fixpoint"""
import os, re, sys
import os; sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
from importlib.machinery import SourceFileLoader
se = SourceFileLoader("se", os.path.join(os.path.dirname(os.path.abspath(__file__)), "setexcludes_lib.py")).load_module()
cmd = sys.argv[1]
if cmd == "list":   # current pom excludes of parts NOT named, as file paths
    parts = set(sys.argv[2].split())
    pom = open("pom.xml").read()
    for m in re.finditer(r"<!-- part (\S+) [^>]*-->\n(.*?)<!-- end \1 -->", pom, re.S):
        if m.group(1) in parts: continue
        for x in re.findall(r"<exclude>(.*?)</exclude>", m.group(2)):
            root = "stubs/" if m.group(1) == "stubs" else "src/main/java/"
            if "*" in x:
                import glob
                for g in glob.glob(root + x.replace("*", "$$")) or glob.glob(root + x): print(g)
            else: print(root + x)
elif cmd == "pieces":   # failing files plus the A$N pieces of a failing A (they use A's members)
    bad = set(l.strip() for l in open(sys.argv[2]) if l.strip())
    incl = set(l.strip() for l in open(sys.argv[3]) if l.strip())
    add = set()
    for b in bad:
        d, f = os.path.split(b)
        base = f.removesuffix('.java')
        for x in incl:
            xd, xf = os.path.split(x)
            if xd == d and xf.startswith(base + '$'): add.add(x)
    print("".join(s + "\n" for s in sorted(bad | add)), end="")
elif cmd == "others":   # warn about files of other parts that had to go out
    parts = set(sys.argv[2].split())
    fixed = set(l.strip() for l in open("target/fixpoint/fixed.txt") if l.strip())
    for l in open(sys.argv[3]):
        l = l.strip()
        if l and l not in fixed and se.part(l) not in parts:
            print("WARNING: a file of part %s had to go out: %s" % (se.part(l), l))
