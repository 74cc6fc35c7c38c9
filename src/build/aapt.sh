#!/bin/bash
# usage: aapt.sh TARGET_DIR FRAMEWORK_RES MANIFEST RES ASSETS
# Unpacks every AAR in TARGET_DIR/aars (classes -> TARGET_DIR/classes, res -> TARGET_DIR/aar/NAME/res),
# then runs aapt once over the app's res and all library res dirs, writing R.java for the app and
# for each library package, and the resource apk TARGET_DIR/resources.ap_.
set -euo pipefail
T=$1; FW=$2; MANIFEST=$3; RES=$4; ASSETS=$5
mkdir -p "$T/generated-sources/r" "$T/classes" "$T/aar"
# make FW (an .apk: a zip of AndroidManifest.xml + resources.arsc) from its unpacked folder if missing
if [ ! -f "$FW" ] && [ -d "${FW%.apk}" ]; then (cd "${FW%.apk}" && jar cfM0 "$FW" AndroidManifest.xml resources.arsc); fi
SFLAGS=(); PKGS=()
shopt -s nullglob
for a in "$T"/aars/*.aar; do
  n=$(basename "$a" .aar); d="$T/aar/$n"
  rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "$a")
  if [ -f "$d/classes.jar" ]; then (cd "$T/classes" && jar xf "$d/classes.jar"); fi
  for j in "$d"/libs/*.jar; do (cd "$T/classes" && jar xf "$j"); done
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f)" ]; then
    # aapt (v1) knows <item type="id" name="x"/> but not aapt2's <id name="x"/>
    { grep -rlE '<id name=' "$d/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
    # nor a format on a framework attribute inside a declare-styleable
    { grep -rlE '<attr format="[^"]*" name="android:' "$d/res" || true; } | xargs -r sed -i -E 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g'
    # nor a layout naming an id before the line that creates it
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#="@id/#="@+id/#g' {} +
    SFLAGS+=(-S "$d/res")
  fi
  pkg=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  PKGS+=("$pkg")
done
rm -rf "$T/classes/META-INF"
EXTRA=()
if [ ${#PKGS[@]} -gt 0 ]; then EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")"); fi
A=(); [ -d "$ASSETS" ] && A=(-A "$ASSETS")
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M "$MANIFEST" -S "$RES" "${SFLAGS[@]}" "${A[@]}" \
  -I "$FW" "${EXTRA[@]}" -F "$T/resources.ap_"
echo "aapt: ${#PKGS[@]} aar(s), $(( ${#SFLAGS[@]} / 2 )) res dir(s) merged"
