#!/usr/bin/env bash
# Run by Maven in generate-sources, after copy-dependencies has put the AARs into target/aar/{compile,test}.
# 1. Unpacks each AAR and puts the classes of its classes.jar into target/classes (compile) or
#    target/test-classes (test), since Maven puts no AAR on a class path by itself.
# 2. Links src/main/res with every AAR's res using Debian's aapt (v1): R classes for the app's package,
#    com.welnovel.tf and every library package, and the resource package Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar-unpacked" "$target/generated-sources/r"
mkdir -p "$target/aar-unpacked" "$target/generated-sources/r" "$target/classes" "$target/test-classes"

res_args=()
packages=(com.welnovel.tf)
for scope in compile test; do
    [ -d "$target/aar/$scope" ] || continue
    for aar in "$target"/aar/"$scope"/*.aar; do
        name=$(basename "$aar" .aar)
        if [ "$scope" = test ] && [ -e "$target/aar/compile/$name.aar" ]; then
            continue
        fi
        dir="$target/aar-unpacked/$name"
        unzip -q -o "$aar" -d "$dir"
        out="$target/classes"
        [ "$scope" = test ] && out="$target/test-classes"
        if [ -f "$dir/classes.jar" ]; then
            unzip -q -o "$dir/classes.jar" -d "$out"
        fi
        [ "$scope" = test ] && continue
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        # com.huantansheng.easyphotos.R$drawable is a given class: no R is generated for that package.
        if [ -n "$package" ] && [ "$package" != com.huantansheng.easyphotos ]; then
            packages+=("$package")
        fi
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            # aapt v1 rejects three forms in AAR res; the copies unpacked here are patched, never the originals.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
                -e 's/<id name=/<item type="id" name=/g' \
                -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
            find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
            res_args+=(-S "$dir/res")
        fi
    done
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx com.gkdwy.wtwxyjgkd | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    -I "$framework" \
    --extra-packages "$extra" \
    -F "$target/resources.ap_" \
    -J "$target/generated-sources/r"
