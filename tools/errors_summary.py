#!/usr/bin/env python3
"""Prints the compile errors of kotlinc's and javac's logs per file, with a total."""
import collections, os, re, sys

KOTLIN = re.compile(r"^error: file://(?P<file>[^:]+):(?P<line>\d+):\d+ (?P<msg>.*)$|^(?P<file2>\S+\.kt):(?P<line2>\d+):\d+: error: (?P<msg2>.*)$")
JAVA = re.compile(r"^(?P<file>\S+\.java):(?P<line>\d+): error: (?P<msg>.*)$")


def collect(path, pattern):
    errors = collections.OrderedDict()
    if not os.path.exists(path):
        return errors
    for line in open(path, errors="replace"):
        m = pattern.match(line.rstrip("\n"))
        if not m:
            continue
        d = {k: v for k, v in m.groupdict().items() if v}
        name = os.path.relpath(d.get("file") or d.get("file2"))
        errors.setdefault(name, []).append((d.get("line") or d.get("line2"), d.get("msg") or d.get("msg2")))
    return errors


def main():
    verbose = os.environ.get("ERRORS_VERBOSE")
    total = 0
    for title, path, pattern in (("Kotlin", sys.argv[1], KOTLIN), ("Java", sys.argv[2], JAVA)):
        errors = collect(path, pattern)
        count = sum(len(v) for v in errors.values())
        total += count
        print("== %s: %d errors in %d files" % (title, count, len(errors)))
        for name, items in errors.items():
            print("%5d  %s" % (len(items), name))
            if verbose:
                for line, msg in items:
                    print("         %s: %s" % (line, msg))
    print("== total: %d errors" % total)


if __name__ == "__main__":
    main()
