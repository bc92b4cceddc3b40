#!/bin/sh
# Unpacks the AARs that Maven copied into target/aars: their classes go into target/aar-classes and target/classes,
# and Debian's aapt2 links their res with src/main/res (and src/main/assets) into target/resources.ap_ and the R classes.
# build/stable-ids.txt keeps the resource ids that the code names by number (e.g. app.core.ResourceIds).
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar-classes $T/generated-sources/r $T/test-classes/com/android/tools $T/flat
LIBS=""; PKGS=""
for aar in $T/aars/*.aar; do
  n=$(basename "$aar" .aar); d=$T/aars/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && unzip -qo "../$n.aar")
    [ -f "$d/classes.jar" ] && (cd $T/aar-classes && unzip -qo "../aars/$n/classes.jar" -x 'META-INF/*')
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    [ -f $T/flat/$n.zip ] || aapt2 compile --dir "$d/res" -o $T/flat/$n.zip
    LIBS="$LIBS -R $T/flat/$n.zip"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS="${PKGS:+$PKGS:}$p"
done
cp -r $T/aar-classes/. $T/classes/
rm -f $T/flat/app.zip
aapt2 compile --dir src/main/res -o $T/flat/app.zip
# The libraries' res and then the app's are overlays, so the app's entries win.
aapt2 link -I $FRAMEWORK --manifest src/main/AndroidManifest.xml --auto-add-overlay --stable-ids build/stable-ids.txt \
  -A src/main/assets $LIBS -R $T/flat/app.zip --java $T/generated-sources/r --extra-packages "$PKGS" -o $T/resources.ap_ > $T/aapt.log 2>&1 \
  || { cat $T/aapt.log; exit 1; }
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.wenkin.where\n' \
  "$(pwd)/$T/resources.ap_" "$(pwd)/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
