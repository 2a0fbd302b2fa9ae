#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class paths, res for aapt) and runs aapt once to
# make every R class and the resources file that Robolectric reads. Called by pom.xml (generate-sources).
set -e
A=target/aars; X=$A/expanded; G=target/generated-sources/r
if [ ! -f $X/.done ] || [ pom.xml -nt $X/.done ]; then
  rm -rf $X; mkdir -p $X target/classes target/test-classes
  for scope in compile runtime test; do
    [ -d $A/$scope ] || continue
    out=target/classes; [ $scope = test ] && out=target/test-classes
    for aar in $A/$scope/*.aar; do
      d=$X/$(basename $aar .aar); mkdir -p $d; unzip -q -o $aar -d $d
      for j in $d/classes.jar $d/libs/*.jar; do
        if [ -f $j ]; then unzip -q -o $j -x 'META-INF/*' -d $out; fi
      done
    done
  done
  touch $X/.done
fi
res=(-S src/main/res); pkgs=com.ixsatix.olsdk:com.ixsatix.tgamesdkloginfacebook:com.ixsatix.tgamesdkpayment
for d in $X/*/; do
  # firebase brings androidx, whose resources repeat the support library's under other formats
  case $(basename $d) in androidx.*) ;; *) if [ -d $d/res ]; then res+=(-S $d/res); fi ;; esac
  p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)
  if [ -n "$p" ]; then pkgs=$pkgs:$p; fi
done
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
mkdir -p $G target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" "${assets[@]}" \
  --extra-packages $pkgs -J $G -F target/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.torvovio.gp.vn\n' \
  $PWD/src/main/AndroidManifest.xml $PWD/target/resources.ap_ > target/test-classes/com/android/tools/test_config.properties
