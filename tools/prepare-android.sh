#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R with Debian's aapt 1.
# Called by Maven in generate-sources: prepare-android.sh <basedir> <target dir> <framework-res.apk>
set -euo pipefail
base=$1 target=$2 framework=$3
aars=$target/aars
work=$aars/unpacked
mkdir -p "$work" "$target/classes" "$target/test-classes"

# 1. Unpack each AAR once: classes (and libs/*.jar) into the class output, res into a patched copy.
unpack() { # <aar> <classes dir>
  local aar=$1 out=$2 name dir
  name=$(basename "$aar" .aar)
  dir=$work/$name
  [ -f "$dir/.done" ] && return 0
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$out" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 'META-INF/versions/*'
  done
  if [ -d "$dir/res" ]; then
    # aapt 1 rejects three aapt-2 forms in library resources.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
    find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
  touch "$dir/.done"
}
main_names=()
for aar in "$aars"/main/*.aar; do
  unpack "$aar" "$target/classes"
  main_names+=("$(basename "$aar" .aar)")
done
for aar in "$aars"/test/*.aar; do
  name=$(basename "$aar" .aar)
  [[ " ${main_names[*]} " == *" $name "* ]] && continue
  unpack "$aar" "$target/test-classes"
done

# 2. One aapt run over the app's res and every main AAR's res.
gen=$target/generated-sources/r
rm -rf "$gen" "$target/r-symbols"; mkdir -p "$gen" "$target/r-symbols"
args=(package -f -m --auto-add-overlay --no-version-vectors
      -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res")
for name in "${main_names[@]}"; do
  [ -d "$work/$name/res" ] && args+=(-S "$work/$name/res")
done
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
args+=(-I "$framework" -J "$gen" --output-text-symbols "$target/r-symbols" -F "$target/resources.ap_")
aapt "${args[@]}"

# 3. Each library's own R, from its R.txt with the ids that aapt gave.
libs=()
for name in "${main_names[@]}"; do libs+=("$work/$name"); done
python3 "$base/tools/gen_r.py" "$target/r-symbols/R.txt" "$gen" "${libs[@]}"
