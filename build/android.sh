#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks the classes of the AARs that
# maven-dependency-plugin copied into target/aars, then generates R with Debian's aapt.
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."
mkdir -p "$target/classes" "$target/generated-sources/r"
for aar in "$target"/aars/*/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
    done
done
rm -rf "$target/classes/META-INF"
# aapt v1 does not know the <id name=".."/> form that AARs use.
libres=()
for lib in startup-runtime lifecycle-runtime; do
    res=$(echo "$target"/aars/$lib-*/$lib-*/res)
    sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$res"/values*/*.xml
    libres+=(-S "$res")
done
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
    -M src/main/AndroidManifest.xml -S src/main/res "${libres[@]}" \
    --extra-packages androidx.startup:androidx.lifecycle.runtime \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
