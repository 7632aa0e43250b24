#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (javac can't read them) and makes R and the
# resource package (with the AARs' assets) with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/assets $T/aar-x $T/generated-sources/r $T/test-classes/com/android/tools
res=(); pkgs=()
for a in $T/aar/*.aar; do
    d=$T/aar-x/$(basename "$a" .aar)
    [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$a" -d "$d"; }
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] || continue
        unzip -qo "$j" -d $T/classes -x 'META-INF/*' || [ $? = 11 ]   # 11: an empty jar
    done
    [ -d "$d/assets" ] && cp -r "$d/assets/." $T/assets/
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -A $T/assets \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_custom_package=com.cloud.photography\n' "$PWD/$T/resources.ap_" \
    > $T/test-classes/com/android/tools/test_config.properties
