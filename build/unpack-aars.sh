#!/usr/bin/env bash
# Unpacks each AAR that aars/pom.xml copied into target/aar-files: classes.jar (and libs/*.jar)
# into the module's classes, res/ and AndroidManifest.xml into target/aars/<name> for aapt.
set -euo pipefail
target=$1
rm -rf "$target/aars"; mkdir -p "$target/aars" "$target/classes"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  # aapt 1 rejects the <id name="…"/> tag (lifecycle-runtime 2.3.1)
  if [ -f "$dir/res/values/values.xml" ]; then
    sed -i 's/<id name=/<item type="id" name=/g' "$dir/res/values/values.xml"
  fi
done
# SmartRefreshLayout's classes name the support library: point them at AndroidX
java -cp "$(ls "$target"/asm/*.jar | tr '\n' ':')" "$(dirname "$0")/Jetify.java" "$target/classes" com/scwang
