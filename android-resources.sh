#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the classes of every AAR that copy-dependencies put in
# target/aars into target/classes, then has aapt make every R and the resource apk that
# Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
out=target/aar
mkdir -p "$out" target/classes target/generated-sources/r
for aar in target/aars/*.aar; do
  dir="$out/$(basename "$aar" .aar)"
  rm -rf "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d target/classes; fi
done
# The five libraries whose classes use resources of their own, each with its R package.
res=(); packages=()
for lib in appcompat-v7:android.support.v7.appcompat support-compat:android.support.compat \
    recyclerview-v7:android.support.v7.recyclerview coordinatorlayout:android.support.coordinatorlayout \
    floatingactionbutton:com.getbase.floatingactionbutton; do
  res+=(-S "$(ls -d "$out"/*."${lib%%:*}"-*/res)")
  packages+=("${lib#*:}")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.apk
