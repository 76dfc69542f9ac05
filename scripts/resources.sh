#!/usr/bin/env bash
# Unpacks the aars that the pom copied to target/aars (classes into target/classes, res/ for aapt),
# then runs aapt: one R for the app's packages and the libraries', and target/resources.ap_.
set -euo pipefail
T=${1:-target}
mkdir -p $T/classes $T/aar $T/generated-sources/r
packages=()
resdirs=()
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar)
  d=$T/aar/$n
  if [ ! -f "$d/.unpacked" ] || [ "$f" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    touch "$d/.unpacked"
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resdirs+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# Aars whose classes alone are used (their res would clash with the support libraries').
for f in $T/aars-classes/*.aar; do
  [ -f "$f" ] || continue
  unzip -qo "$f" classes.jar -d $T/aar/classes-only
  unzip -qo $T/aar/classes-only/classes.jar -d $T/classes -x 'META-INF/*'
done
# Packages whose R the app's code imports (those whose R.java is in the tree keep it and are not here).
packages+=($(cat scripts/r-packages.txt))
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
