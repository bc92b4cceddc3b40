#!/bin/sh
# Unpacks the AARs that Maven copied into target/aars: their classes go into target/aar-classes and target/classes,
# and Debian's aapt links their res with src/main/res into target/resources.ap_ and the R classes.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES=""; PKGS=""
for aar in $T/aars/*.aar; do
  d=$T/aars/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && unzip -qo "../$(basename "$aar")")
    mkdir -p $T/aar-classes
    [ -f "$d/classes.jar" ] && (cd $T/aar-classes && unzip -qo "../aars/$(basename "$d")/classes.jar" -x 'META-INF/*')
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES="$RES -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS="${PKGS:+$PKGS:}$p"
done
cp -r $T/aar-classes/. $T/classes/
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$PKGS" > $T/aapt.log
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.wenkin.where\n' \
  "$(pwd)/$T/resources.ap_" "$(pwd)/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
