#!/usr/bin/env bash
# Starts the app as Android does (the Application, then the launcher activity of the manifest)
# under Robolectric, with the backend stand-in running and the app pointed at it by its own
# test-mode server setting. Prints the texts of each screen it shows and writes a PNG of each.
cd "$(dirname "$0")/.."
dir=${START_DIR:-$PWD/target}
mvn -B -q -Dbuild.dir="$dir" -Dtest=StartTest -Dsurefire.failIfNoSpecifiedTests=false test
status=$?
grep -E '^(==|  )' "$dir/surefire-reports/com.jalnedor.online.StartTest-output.txt"
echo "screens: $dir/screens/*.png"
exit $status
