#!/usr/bin/env bash
# Compiles the app: kotlinc first (it reads the Java sources), then javac.
# compile.sh <mode> <target dir> <class path>
#   build: every .kt and .java of src/main/java but those listed in tools/sources-excluded.txt,
#          all of stubs/java, and R; fails on the first error, as a build does.
#   all:   every .kt and .java of src/main/java and stubs/java; lists the errors per file, with a total.
set -uo pipefail
mode=$1 target=$2 cp=$3
cd "$(dirname "$0")/.."
gen=$target/generated-sources/r
classes=$target/classes
out=$classes
[ "$mode" = all ] && out=$target/all-classes && rm -rf "$out"
lists=$target/compile-lists
mkdir -p "$lists" "$out"

find "$gen" -name '*.java' > "$lists/r.txt"
find stubs/java -name '*.java' 2>/dev/null | sort > "$lists/stubs.txt"
excluded=/dev/null
[ "$mode" = all ] || excluded=tools/sources-excluded.txt
grep -v '^\s*\(#\|$\)' "$excluded" > "$lists/excluded.txt" || true
find src/main/java -name '*.kt' | sort | grep -vxFf "$lists/excluded.txt" > "$lists/kotlin.txt" || true
find src/main/java -name '*.java' | sort | grep -vxFf "$lists/excluded.txt" > "$lists/java.txt" || true

echo "$cp" > "$target/classpath.txt"
kotlinc_cp=$(ls "$target"/kotlinc/*.jar | tr '\n' ':')
kt_status=0 java_status=0
: > "$target/kotlinc.log"
if [ -s "$lists/kotlin.txt" ]; then
  # android-all keeps @android.annotation.Nullable where the SDK jar has none: warnings, as with the SDK.
  java -Xmx3g -cp "$kotlinc_cp" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -jvm-target 17 -nowarn -d "$out" -classpath "$cp" \
    -Xnullability-annotations=@android.annotation:warn \
    "-Xjava-source-roots=src/main/java,stubs/java,$gen" @"$lists/kotlin.txt" > "$target/kotlinc.log" 2>&1
  kt_status=$?
  if [ "$mode" != all ] && [ $kt_status -ne 0 ]; then cat "$target/kotlinc.log"; exit 1; fi
fi

# javac sees the Kotlin classes on the class path.
cat "$lists/r.txt" "$lists/stubs.txt" "$lists/java.txt" > "$lists/javac.txt"
javac -d "$out" -classpath "$out:$cp" -encoding UTF-8 --release 17 -proc:none -nowarn \
  -Xmaxerrs 100000 -Xlint:none @"$lists/javac.txt" > "$target/javac.log" 2>&1
java_status=$?
if [ "$mode" != all ]; then
  grep -v '^Note: ' "$target/javac.log"
  exit $java_status
fi

python3 tools/errors_summary.py "$target/kotlinc.log" "$target/javac.log"
