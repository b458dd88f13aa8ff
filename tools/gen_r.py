#!/usr/bin/env python3
"""Writes the R class of each library (and of com.gy.library) from the app's symbol table.

gen_r.py <app R.txt> <gen dir> <unpacked aar dir>...
"""
import os, re, sys

# The project ships these two R classes itself.
SHIPPED = {"androidx.lifecycle.runtime", "androidx.lifecycle.viewmodel.savedstate"}
# The project's own library module shares the app's resources.
FULL = ["com.gy.library"]


def read_table(path):
    table = {}
    with open(path) as f:
        for line in f:
            parts = line.rstrip("\n").split(" ", 3)
            if len(parts) == 4:
                table[(parts[1], parts[2])] = (parts[0], parts[3])
    return table


def write_r(gen, package, symbols):
    by_type = {}
    for (rtype, name), (jtype, value) in sorted(symbols.items()):
        by_type.setdefault(rtype, []).append((jtype, name, value))
    out = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(by_type):
        out.append("    public static final class %s {" % rtype)
        for jtype, name, value in by_type[rtype]:
            if jtype == "int[]":
                value = "{" + value.strip("{} ") + "}"
            out.append("        public static final %s %s = %s;" % (jtype, name, value))
        out.append("    }")
    out.append("}")
    path = os.path.join(gen, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("\n".join(out) + "\n")


def main():
    table = read_table(sys.argv[1])
    gen = sys.argv[2]
    packages = {}
    for aar in sys.argv[3:]:
        manifest = os.path.join(aar, "AndroidManifest.xml")
        rtxt = os.path.join(aar, "R.txt")
        if not (os.path.exists(manifest) and os.path.exists(rtxt)):
            continue
        m = re.search(r'package="([^"]+)"', open(manifest).read())
        if not m or m.group(1) in SHIPPED:
            continue
        keys = packages.setdefault(m.group(1), set())
        keys.update(k for k in read_table(rtxt) if k in table)
    for package, keys in packages.items():
        if keys:
            write_r(gen, package, {k: table[k] for k in keys})
    for package in FULL:
        write_r(gen, package, table)


if __name__ == "__main__":
    main()
