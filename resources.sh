#!/bin/bash
# The resource step of `mvn test`: packages src/main/res, with R.java's ids and
# the fonts from npm, into target/resources.ap_ for Robolectric.
# $1: androidx.test:monitor's .aar, whose classes.jar the tests need.
set -e
cd "$(dirname "$0")"
gen=target/generated-res
rm -rf "$gen"
mkdir -p "$gen/values" "$gen/raw"

# One public id for each field of R, so that aapt gives each resource R's id.
awk '/static final class/ { type = $5 }
     /public static int/ { name = $4; id = $6; sub(";", "", id)
       if (type == "style") gsub("_", ".", name)
       printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, name, id }
     BEGIN { print "<resources>" } END { print "</resources>" }' \
  src/main/java/com/tormerio/apps/R.java > "$gen/values/public.xml"

# The fonts, named as the React Native bundler names an asset.
npm ci --ignore-scripts --no-audit --no-fund
for font in node_modules/@expo/vector-icons/build/vendor/react-native-vector-icons/Fonts/*.ttf \
            node_modules/@expo-google-fonts/poppins/*/*.ttf; do
  name=$(echo "${font%.ttf}" | tr 'A-Z/' 'a-z_' | tr -cd 'a-z0-9_')
  cp "$font" "$gen/raw/$name.ttf"
done

aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S "$gen" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
unzip -q -o "$1" classes.jar -d target/monitor
