#!/bin/bash
# Maven puts no AAR on a class path: this unpacks the AARs that copy-dependencies left in
# target/aars, puts their classes into target/classes and links the app's resources with theirs
# through Debian's aapt into target/resources.ap_ and R classes under target/generated-sources/aapt.
set -e
cd "$(dirname "$0")/.."
gen=target/generated-sources/aapt
rm -rf target/aar "$gen"
mkdir -p target/aar "$gen" target/classes
res=()
pkgs=()
for aar in target/aars/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    [ -d "$dir/res" ] || continue
    # aapt rejects three forms that these AARs use: <id/> in values, a format on an android: attr
    # inside a declare-styleable, and a forward reference to an id in a layout.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # androidx.fragment's R is kept in src/main/java.
    [ "$pkg" = androidx.fragment ] || pkgs+=("$pkg")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/resources.ap_
# The app's R is src/main/java/com/elvovex/app/R.java, whose ids src/main/res/values/public.xml pins.
rm "$gen/com/elvovex/app/R.java"
