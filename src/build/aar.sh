#!/usr/bin/env bash
# Unpacks the AAR dependencies that maven-dependency-plugin copied (Maven has no AAR support) and
# runs aapt once to write R for the app and for every library package. Argument: framework-res.apk.
set -euo pipefail
cd "$(dirname "$0")/../.."
T=target
rm -rf "$T/aar"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res=()
pkgs=()
for scope in main test; do
    out="$T/classes"
    [ "$scope" = test ] && out="$T/test-classes"
    for aar in "$T/aar-$scope"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        [ "$scope" = test ] && [ -e "$T/aar-main/$name.aar" ] && continue
        d="$T/aar/$name"
        unzip -qo "$aar" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
        for jar in "$d"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
        done
        if [ -d "$d/res" ]; then
            # aapt v1 knows ids only as <item type="id" name="x"/>; same meaning.
            find "$d/res" -path '*/values*' -name '*.xml' -exec \
                sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
            res+=(-S "$d/res")
        fi
        pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$1" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
