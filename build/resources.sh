#!/bin/bash
# Puts the aar and jar libraries copied to target/aar on the classpath (target/classes), renaming the
# old support-library references as Jetifier would, then has aapt make R and the resource apk.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/libs $T/generated-sources/r
RULES=$T/jarjar.rules
cat > $RULES <<'EOF'
rule android.support.v7.app.** androidx.appcompat.app.@1
rule android.support.v4.content.** androidx.core.content.@1
rule android.support.v4.graphics.drawable.** androidx.core.graphics.drawable.@1
rule android.support.v4.app.Fragment* androidx.fragment.app.Fragment@1
EOF
jetify() {
    if unzip -p "$1" | grep -aq 'android/support/' && ! unzip -l "$1" | grep -q ' androidx/'; then
        java -jar /usr/share/java/jarjar.jar process $RULES "$1" "$1.renamed" && mv "$1.renamed" "$1"
    fi
    unzip -qo "$1" -d $T/classes
}
RES=()
PKGS=()
for lib in $T/aar/*; do
    case "$lib" in
        *.jar) jetify "$lib" ;;
        *.aar)
            dir=$T/libs/$(basename "$lib" .aar)
            rm -rf "$dir" && unzip -qo "$lib" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && jetify "$jar"; done
            [ -d "$dir/res" ] && RES+=(-S "$dir/res")
            [ -s "$dir/R.txt" ] && PKGS+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
            ;;
    esac
done
rm -rf $T/aar
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${RES[@]}" -A src/main/assets \
    -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F $T/resources.ap_
