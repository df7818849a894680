#!/usr/bin/env bash
# Called by the pom (antrun, generate-sources) after the AARs were unpacked into target/aar/main/<artifact>/.
# 1. aapt links src/main/res + every AAR's res/ against Debian's framework-res.apk, writes
#    R.java for the app AND (--extra-packages) for every library package, all with the same ids,
#    and packs the compiled resources + manifest into target/app-resources.ap_.
# 2. writes com/android/tools/test_config.properties, which Robolectric (binary resources mode)
#    reads from the test class path to find that apk and the manifest.
set -euo pipefail
B=$(cd "${1:-.}" && pwd); T="${2:-$B/target}"
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  echo "aapt or $FW missing: running setup.sh (apt-get install aapt android-framework-res)" >&2
  bash "$B/tools/setup.sh" >&2
fi
MANIFEST="$B/src/main/AndroidManifest.xml"
APK="$T/app-resources.ap_"
RDIR="$T/generated-sources/r"
PROPS="$T/test-classes/com/android/tools/test_config.properties"
S=(-S "$B/src/main/res"); PKGS=()
for d in "$T"/aar/main/*/; do
  [ -d "$d/res" ] && S+=(-S "${d}res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
# skip when nothing changed (warm builds)
if [ -f "$APK" ] && [ -d "$RDIR" ] && [ -z "$(find "$B/src/main/res" "$MANIFEST" "$T/aar/main" -newer "$APK" -print -quit)" ]; then
  :  # up to date
else
  rm -rf "$RDIR"; mkdir -p "$RDIR"
  aapt package -f -m --auto-add-overlay --no-crunch \
    -M "$MANIFEST" -I "$FW" "${S[@]}" \
    -J "$RDIR" -F "$APK" --extra-packages "$EXTRA"
  echo "aapt: R for $(echo "$EXTRA" | tr : '\n' | wc -l) library packages + app -> $RDIR, resources -> $APK"
fi
mkdir -p "$(dirname "$PROPS")"
PKG=$(tr '\n' ' ' < "$MANIFEST" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
cat > "$PROPS" <<P
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$PKG
P
