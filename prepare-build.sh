#!/bin/sh
# Run by Maven (generate-sources), after the AARs were copied to target/aars:
#  unpacks each AAR's classes into target/classes, links the app's and the libraries' resources
#  with Debian's aapt into target/resources.ap_ and R.java, writes Robolectric's test_config.properties,
#  and makes the self-signed certificate of the server stand-in (stubs/server) for media.example.
set -eu
cd "$(dirname "$0")"
T="$PWD/target"
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

res="" pkgs=""
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$T/classes"; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res="$res -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then
    pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done

# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' $pkgs | sort -u | paste -sd: -)" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.garvenix.stream
PROPS

if [ ! -f "$T/media.p12" ]; then
  keytool -genkeypair -alias media -keyalg RSA -validity 3650 -dname CN=media.example \
    -ext SAN=dns:media.example -storetype PKCS12 -keystore "$T/media.p12" -storepass changeit
fi
