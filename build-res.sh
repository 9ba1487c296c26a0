#!/usr/bin/env bash
# Called by the build (pom.xml): unpacks each AAR into its own folder and its classes into the class
# folders, links the app's and the libraries' resources into R and target/app.ap_ with Debian's aapt,
# and tells Robolectric where that .ap_ and the manifest lie. $1: framework-res.apk for aapt's -I.
set -e
unpack() {
  for a in target/aar/$1/*.aar; do
    d=${a%.aar}
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/*'; fi
    done
  done
}
mkdir -p target/classes target/test-classes/com/android/tools target/generated-sources/r
unpack main target/classes
unpack test target/test-classes
res=(); pkgs=()
for d in target/aar/main/*/; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J target/generated-sources/r -F target/app.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.selririx.translate\n' \
  "$PWD/target/app.ap_" "$PWD/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties
