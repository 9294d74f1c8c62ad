#!/usr/bin/env bash
# Puts each AAR's classes.jar on the class path (unzipped into target/classes, or target/test-classes
# for the test AARs) and runs Debian's aapt to make R for the app, every R package the code imports
# and each AAR's own package, plus target/resources.ap_ for Robolectric.
# Usage: build-res.sh FRAMEWORK_RES_APK R_PACKAGES BUILD_DIR MANIFEST
set -e
t=${3:-target}
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res=; pkgs=
for f in $t/aar-files/*.aar; do
  a=$t/aar/$(basename $f .aar)
  [ -d $a ] || unzip -qo $f -d $a
  case $a in *monitor*|*espresso*) d=$t/test-classes ;; *) d=$t/classes ;; esac
  [ -f $a/classes.jar ] && unzip -qo $a/classes.jar -d $d
  case $a in *monitor*|*espresso*) continue ;; esac
  [ -d $a/res ] && res="$res -S $a/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $a/AndroidManifest.xml | head -1)"
done
assets=; [ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M "${4:-src/main/AndroidManifest.xml}" -S src/main/res $res $assets \
  -I "$1" -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$2$pkgs"
