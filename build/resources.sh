#!/bin/bash
# Unpacks the Android libraries served only as .aar, runs aapt over the app's and their
# resources (R for the app and the packages its code names), and writes the test config
# that points Robolectric at the compiled resources.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/test-config/com/android/tools
RES=()
for aar in $T/aar/*.aar $T/aar/test/*.aar; do
  d="${aar%.aar}"
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  case "$aar" in */test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out"
  case "$aar" in */test/*) ;; *) [ -d "$d/res" ] && RES+=(-S "$d/res") ;; esac
done
aapt package -f -m --auto-add-overlay \
  --extra-packages com.zenvovia.cus:in.srain.cube.views.ptr:de.hdodenhof.circleimageview \
  -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zenvovia.www
PROPS
