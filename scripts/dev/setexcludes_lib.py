#!/usr/bin/env python3
"""usage: setexcludes.py EXCLUDED_LIST  -- rewrites pom.xml's exclude blocks from a list of paths"""
import re, sys
P1 = ("main","setup","me","signup","forgetpassword","ronglian","hlzd","yazhen","weixin","clippic","trainingcourseware","localphoto","backupload")
P2 = ("task","taskgroup","dailyLog","form","kpidataentry","datareport","performanceevaluation","elearning","fieldsign","store","retail","incomplete","vm")
def part(p):
    q = p.replace("src/main/java/", "")
    s = q.split("/")
    if q.startswith("com/syrevel/retailplus/"):
        if len(s) == 4: return "p1"
        if s[3] in P1: return "p1"
        if s[3] in P2: return "p2"
        if s[3] in ("im", "contacts"): return "p3m"
    if q.startswith("com/zenvovio/retailplus/") and len(s) == 4: return "p1"
    if q.startswith("com/zenvovio/service/"): return "p1"
    if q.startswith("com/syrevel/") and s[2] in ("push", "language", "common"): return "p1"
    if q.startswith("com/syrevel/im/"): return "p3m"
    if q.startswith("com/syrevel/"): return "p3"
    if q.startswith("com/zenvovio/"): return "p4"
    if q.startswith("com/module/"): return "p5"
    if s[0] == "app" or (s[0] == "com" and s[1] in ("lanmerel","pelrinex","lorvilix","fenvofen","jaltetor","yalantis")): return "p6"
    if q.startswith("stubs/"): return "stubs"
    raise SystemExit("no part for " + p)
