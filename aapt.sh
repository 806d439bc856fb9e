#!/bin/bash
# Called by maven-antrun-plugin in generate-sources, after maven-dependency-plugin copied every
# AAR to target/aars/ (test-only AARs to target/aars-test/).
#  1. unzips each AAR to target/aar/<file>/ and puts the classes of its classes.jar + libs/*.jar
#     into target/classes (test-only AARs: target/test-classes)
#  2. runs aapt once: app res first, then every AAR's res as overlay; R.java for the app
#     package and for every AAR package that has resources; resource apk for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

explode() { # $1 = .aar file, $2 = class output dir
  local d=$T/aar/$(basename "$1" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"   # some AAR jars carry one; keep the jar plugin's own
}
mkdir -p $T/classes $T/test-classes
for a in $T/aars/*.aar; do explode "$a" $T/classes; done
for a in $T/aars-test/*.aar; do if [ -f "$a" ]; then explode "$a" $T/test-classes; fi; done

res_args=(-S src/main/res)
pkgs=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  has_res=$(ls -A "$d/res" 2>/dev/null || true)
  if [ -n "$has_res" ]; then res_args+=(-S "$d/res"); fi
  # a library needs its own R class if it has resources or its R.txt lists any (what AGP would generate)
  if [ -n "$has_res" ] || [ -s "$d/R.txt" ]; then pkgs+=("$pkg"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r $T/robolectric
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I "$FRAMEWORK_RES" --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/robolectric/resources.ap_
# the project keeps its own com/lanlanix/meetos/Manifest.java: drop the one aapt writes for <permission>
rm -f $T/generated-sources/r/com/lanlanix/meetos/Manifest.java
echo "aapt: R.java for com.lanlanix.meetos + $(echo "$extra" | tr : '\n' | wc -l) library packages"
