#!/usr/bin/env bash
# Unpacks the support-library AARs (classes into target/classes) and compiles src/main/res with aapt into R and
# the resource apk that Robolectric reads. Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/aar-x" "$T/generated-sources/r" "$T/generated-assets/fonts"
res_args=()
pkgs=com.rennovo
for aar in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && { unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$p"
  fi
done
# Fonts the code opens from assets: copies of the machine's DejaVu fonts under the names the code gives.
F=/usr/share/fonts/truetype/dejavu
G="$T/generated-assets"
# A name with a folder (./x.ttf) is a path under assets; a bare name goes under assets/fonts.
for n in $(sort -u build/fonts.txt); do
  case "$n" in */*) d="$G/$n" ;; *) d="$G/fonts/$n" ;; esac
  cp "$F/DejaVuSans.ttf" "$d"
done
# Databases the code copies from assets: made from the SQL scripts in build/db/.
if [ -d build/db ]; then
  for s in build/db/*.sql; do
    [ -e "$s" ] || continue
    out="$G/$(basename "$s" .sql)"
    rm -f "$out"; sqlite3 "$out" < "$s"
  done
fi
cp -r src/main/assets/. "$G/" 2>/dev/null || true
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A "$G" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$pkgs"
