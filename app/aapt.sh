#!/usr/bin/env bash
# Links the app's resources with those of the unpacked AARs against Debian's framework-res.apk:
# writes R for the app package, for com.telrinor.app.charge and for every library that has
# resources, the linked resources.ap_ that Robolectric loads, and Robolectric's test_config.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
root=$(cd "$here/.." && pwd)
target="$here/target"
framework=/usr/share/android-framework-res/framework-res.apk
res_args=(-S "$root/src/main/res")
packages=com.telrinor.app.charge
for dir in "$root"/libs/target/aar/*/; do
  [ -d "$dir/res" ] || continue
  res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  packages="$packages:$pkg"
done
# Linking again is skipped while the inputs are unchanged; the outputs are written aside and then
# moved in, so that a build running beside this one never reads half-written files.
stamp=$( (cd "$root" && find src/main/res src/main/AndroidManifest.xml libs/target/aar -type f \( -path '*/res/*' -o -name AndroidManifest.xml \) | sort | xargs sha1sum) | sha1sum)
if [ "$(cat "$target/aapt.stamp" 2>/dev/null)" != "$stamp" ]; then
  work=$(mktemp -d "$target/aapt.XXXXXX" 2>/dev/null || (mkdir -p "$target" && mktemp -d "$target/aapt.XXXXXX"))
  mkdir -p "$work/r"
  aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I "$framework" -J "$work/r" \
    --extra-packages "$packages" -F "$work/resources.ap_"
  mkdir -p "$target/generated-sources"
  rm -rf "$target/generated-sources/r.old"
  [ -d "$target/generated-sources/r" ] && mv "$target/generated-sources/r" "$target/generated-sources/r.old"
  mv "$work/r" "$target/generated-sources/r"
  mv "$work/resources.ap_" "$target/resources.ap_"
  rm -rf "$work" "$target/generated-sources/r.old"
  echo "$stamp" > "$target/aapt.stamp"
fi
mkdir -p "$target/generated-test-resources/com/android/tools"
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.telrinor.app.wifiradar
PROPS
