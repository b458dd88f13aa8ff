#!/usr/bin/env bash
# Compiles every source file of the tree and lists the remaining errors per file, with a total.
# ERRORS_VERBOSE=1 also prints each error. The build output goes to ${ERRORS_DIR:-target/errors}.
cd "$(dirname "$0")/.."
dir=${ERRORS_DIR:-$PWD/target/errors}
mvn -q -B -Dstyle.color=never -Dbuild.dir="$dir" -Dcompile.mode=all compile
