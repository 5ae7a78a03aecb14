#!/bin/bash
# Unpacks the AARs Maven copied (classes onto the class path, res/ fixed for Debian's old aapt),
# makes R for the app and each library package, and writes Robolectric's test_config.properties.
set -e
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar"; mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

# the swipe layout library is built on android.support: rewrite it to androidx
swipe=$(ls "$T"/aars/main/library-*.aar)
java -cp "$T/jetifier/*" build/Jetify.java "$swipe" "$T/aar/swipelayout.aar" >/dev/null
aars=("$T/aar/swipelayout.aar")
for a in "$T"/aars/main/*.aar; do [ "$a" = "$swipe" ] || aars+=("$a"); done

resargs=(); pkgs=()
unpack() { # aar, classes dir
  local d="$T/aar/$(basename "$1" .aar)"
  mkdir -p "$d"; unzip -q -o "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d "$2"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' {} +
    resargs+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
}
for a in "${aars[@]}"; do unpack "$a" "$T/classes"; done
for a in "$T"/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$a")" ] || unpack "$a" "$T/test-classes"
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_"
# the app keeps its own Manifest class for its custom permissions
rm -f "$T/generated-sources/r/com/cyradex/smartapps/Manifest.java"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.cyradex.smartapps
PROPS
