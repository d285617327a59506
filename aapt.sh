#!/bin/sh
# Explode the AARs copied by maven-dependency-plugin, put their classes on the
# class path (target/classes or target/test-classes) and link all res with aapt.
# Run from the project base directory.
set -eu
B=$(pwd)
T=$B/target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
RES="-S $B/src/main/res"
PKGS=""
for kind in main test; do
  [ -d "$T/aar-$kind" ] || continue
  if [ $kind = main ]; then out=$T/classes; else out=$T/test-classes; fi
  for f in "$T/aar-$kind"/*.aar; do
    d=$T/aar/$(basename "$f" .aar)
    mkdir -p "$d" && (cd "$d" && jar xf "$f")
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$out" && jar xf "$j" && rm -rf META-INF); fi
    done
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then RES="$RES -S $d/res"; fi
    if [ -s "$d/R.txt" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
      case ":$PKGS:" in *":$p:"*) ;; *) PKGS="$PKGS${PKGS:+:}$p";; esac
    fi
  done
done
set -- aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" $RES -A "$B/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  ${PKGS:+--extra-packages "$PKGS"} \
  -J "$T/generated-sources/r" -F "$T/app-res.apk"
echo "$@" > "$T/aapt-command.txt"
"$@"
