#!/usr/bin/env bash
# Compiles the app's resources together with the resources of every unpacked AAR, using Debian's aapt
# (aapt 1, package "aapt") against the API 29 framework (package "android-framework-res").
# Writes: R.java for the app package and for every library package (--extra-packages),
#         the resources apk that Robolectric loads (android_resource_apk).
# Usage: aapt.sh <manifest> <app res dir> <app assets dir> <aars dir>[:<aars dir>...] <R out dir> <apk out> <merged assets out>
set -euo pipefail
MANIFEST=$1; RES=$2; ASSETS=$3; AARS_DIRS=$4; R_OUT=$5; APK_OUT=$6; ASSETS_OUT=$7
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

res_args=(-S "$RES")
packages=()
rm -rf "$ASSETS_OUT"; mkdir -p "$ASSETS_OUT"
[ -d "$ASSETS" ] && cp -r "$ASSETS"/. "$ASSETS_OUT"/
IFS=: read -ra dirs <<< "$AARS_DIRS"
for aars in "${dirs[@]}"; do
  for aar in $(ls -d "$aars"/*/ 2>/dev/null | sort); do
    aar=${aar%/}
    [ -f "$aar/AndroidManifest.xml" ] || continue
    pkg=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | sed 's/^package="//; s/"$//')
    [ -n "$pkg" ] && packages+=("$pkg")
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then res_args+=(-S "$aar/res"); fi
    if [ -d "$aar/assets" ] && [ -n "$(ls -A "$aar/assets")" ]; then cp -rn "$aar/assets"/. "$ASSETS_OUT"/; fi
  done
done
app_pkg=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | sed 's/^package="//; s/"$//')
extra=$(printf '%s\n' "${packages[@]}" | grep -vx "$app_pkg" | sort -u | paste -sd: -)

rm -rf "$R_OUT"; mkdir -p "$R_OUT" "$(dirname "$APK_OUT")"

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  "${res_args[@]}" \
  -A "$ASSETS_OUT" \
  -I "$FRAMEWORK" \
  --extra-packages "$extra" \
  -J "$R_OUT" \
  -F "$APK_OUT"
