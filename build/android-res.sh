#!/bin/bash
# Build step run by Maven (generate-sources): puts the AARs' classes.jar on the class paths,
# makes R for the app and every library package with Debian's aapt, packs the resource apk
# and tells Robolectric where the manifest and resources are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

for kind in main test; do
  for aar in "$target/aar-files/$kind"/*.aar; do
    dir="$target/aar-$kind/$(basename "$aar" .aar)"
    [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; }
  done
done
for jar in "$target"/aar-main/*/classes.jar "$target"/aar-main/*/libs/*.jar; do
  [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
done
for jar in "$target"/aar-test/*/classes.jar; do
  [ -f "$jar" ] && unzip -qo "$jar" -d "$target/test-classes"
done

rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF"
res=(-S "$base/src/main/res")
packages=(com.gartelix.library com.prirara.cube)
for dir in "$target"/aar-main/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.huluxia3lou.gamebox
PROPS
