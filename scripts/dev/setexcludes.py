#!/usr/bin/env python3
"""usage: setexcludes.py EXCLUDED_LIST  -- rewrites pom.xml's exclude blocks from a list of paths"""
import re, sys
P1 = ("main","setup","me","signup","forgetpassword","ronglian","hlzd","yazhen","weixin","clippic","trainingcourseware","localphoto","backupload")
P2 = ("task","taskgroup","dailyLog","form","kpidataentry","datareport","performanceevaluation","elearning","fieldsign","store","retail","incomplete","vm")
import sys as _s; import os as _o; _s.path.insert(0, _o.path.dirname(_o.path.abspath(__file__)))
from setexcludes_lib import part
files = [l.strip() for l in open(sys.argv[1]) if l.strip()]
by = {}
for f in files:
    by.setdefault(part(f), []).append(f.replace("src/main/java/", "").replace("stubs/", ""))
pom = open("pom.xml").read()
for m in re.finditer(r"<!-- part (\S+) [^>]*-->\n(.*?)( *)<!-- end \1 -->", pom, re.S):
    pass
def repl(m):
    k = m.group(1)
    body = "".join(f"            <exclude>{x.replace('$$', '*')}</exclude>\n" for x in sorted(by.pop(k, [])))
    return f"<!-- part {k} {m.group(2)}-->\n{body}{m.group(3)}<!-- end {k} -->"
pom = re.sub(r"<!-- part (\S+) ([^>]*)-->\n.*?( *)<!-- end \1 -->", repl, pom, flags=re.S)
if by: raise SystemExit("no block for " + ", ".join(by))
open("pom.xml", "w").write(pom)
