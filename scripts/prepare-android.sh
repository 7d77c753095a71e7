#!/bin/bash
# Runs in Maven's generate-sources phase (exec-maven-plugin).
# usage: prepare-android.sh BASEDIR TARGETDIR FRAMEWORK_RES_APK EXTRA_R_PACKAGES(colon-separated)
#  1. unpacks each AAR that maven-dependency-plugin copied to TARGET/aar-files/{main,test}
#     into TARGET/aar/{main,test}/<name>/
#  2. extracts each AAR's classes.jar (and libs/*.jar) into TARGET/classes (main)
#     or TARGET/test-classes (test), so javac and surefire see them
#  3. runs aapt over src/main/res + the main AARs' res folders:
#     R.java for the manifest package, for EXTRA_R_PACKAGES and for each AAR's package
#     -> TARGET/generated-sources/r ; binary resource apk -> TARGET/app-res.apk
set -euo pipefail
base=$1; target=$2; fw=$3; extra=${4:-}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "prepare-android: aapt not found; run scripts/install-tools.sh" >&2; exit 1; }
[ -f "$fw" ] || { echo "prepare-android: $fw missing; run scripts/install-tools.sh" >&2; exit 1; }

# unzip is ~20x faster than one `jar xf` JVM per archive; jar (JDK) is the fallback
extract() { # archive destdir
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

manifest=$base/src/main/AndroidManifest.xml
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
res_args=(-S "$base/src/main/res")
pkgs=()
[ -n "$extra" ] && IFS=: read -r -a pkgs <<< "$extra"

for kind in main test; do
  out=$target/classes; [ "$kind" = test ] && out=$target/test-classes
  mkdir -p "$out"
  for aar in "$target/aar-files/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$target/aar/$kind/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; extract "$aar" "$dir"
    fi
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then extract "$j" "$out"; fi
    done
    if [ "$kind" = main ]; then
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      if [ -n "$pkg" ] && [ -s "$dir/R.txt" ]; then pkgs+=("$pkg"); fi
    fi
  done
done
rm -f "$target/classes/META-INF/MANIFEST.MF" "$target/test-classes/META-INF/MANIFEST.MF"

# unique, without the app package itself
extra_pkgs=$(printf '%s\n' "${pkgs[@]}" | grep -v -x -F "$app_pkg" | sort -u | paste -sd: -)

gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
cmd=("$AAPT" package -f -m --auto-add-overlay
     -M "$manifest" "${res_args[@]}" "${assets[@]}"
     -I "$fw" -J "$gen" --extra-packages "$extra_pkgs"
     -F "$target/app-res.apk")
printf '%q ' "${cmd[@]}" > "$target/aapt-command.txt"; echo >> "$target/aapt-command.txt"
"${cmd[@]}"
