#!/usr/bin/env bash
# Run by Maven (generate-sources): puts each AAR's classes.jar on the class path (test-only AARs
# into test-classes) and links the app's and the AARs' resources with Debian's aapt into R classes
# and target/resources.ap_, which Robolectric reads through test_config.properties.
set -eu
t=$PWD/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
main=$(cat "$t/aar-main.txt")
res=() pkgs=()
IFS=: read -ra all <<< "$(cat "$t/aar-test.txt")"
for aar in "${all[@]}"; do
  d=$t/aar/$(basename "$aar" .aar)
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  out=$t/test-classes
  case ":$main:" in *":$aar:"*)
    out=$t/classes
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
done
aapt package -f -m --auto-add-overlay -0 mp3 -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$fw" -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.talnonor.karaokeindonesia.karaokeoffline.karaokerhomairama
PROPS
