#!/usr/bin/env bash
# Build step (run by Maven's exec plugin in generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aar, puts their classes on the class path,
# links all resources with Debian's aapt into target/app.apk and writes R.java and the
# Robolectric test config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
X=$T/aar-x
RGEN=$T/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$X" "$RGEN" $T/classes $T/test-classes/com/android/tools
resargs=()
pkgs=()
for dir in $T/aar/*; do
  scope=$(basename "$dir")
  out=$T/classes
  [ "$scope" = test ] && out=$T/test-classes
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    d=$X/$name
    if [ ! -e "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -q -o "$aar" -d "$d"
      if [ -d "$d/res" ]; then
        # aapt 1 reads neither <id name="x"/> nor a format on android: attrs
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
          -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
      fi
      touch "$d/.done"
    fi
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ -d "$d/res" ] && [ "$scope" != test ] && [ "$scope" != provided ]; then
      resargs+=(-S "$d/res")
      if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
done
rm -f $T/classes/module-info.class $T/test-classes/module-info.class
extra=$(IFS=:; echo "${pkgs[*]}")
appres=()
[ -d src/main/res ] && appres=(-S src/main/res)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${appres[@]}" "${resargs[@]}" \
  -I $FW -J "$RGEN" ${extra:+--extra-packages "$extra"} "${assets[@]}" -F $T/app.apk
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.apk
android_custom_package=com.zenrafen.live.cam
PROPS
