#!/bin/sh
# Generate-sources step of the Maven build:
#  - builds the bundled database target/assets/NevraMevzuatIS.db3 from src/main/sql, and the
#    stand-in server's folder target/server from stubs/server (files as they are, update
#    databases N.nevra from the main database's tables and the rows in stubs/server/N.sql)
#  - unpacks the .aar files that maven-dependency-plugin copied to $T/aars/<scope>/ and extracts
#    their classes.jar into $T/classes (compile scope) or $T/test-classes (test scope)
#  - runs aapt over the app's res + every aar's res: R.java for the app and for every library
#    package (--extra-packages), and the resource apk $T/resources.ap_ that Robolectric loads.
# usage: sh aars.sh <project.build.directory> [aapt] [framework-res.apk]
set -eu
T=$1
AAPT=${2:-aapt}
FRAMEWORK=${3:-/usr/share/android-framework-res/framework-res.apk}

mkdir -p "$T/assets" "$T/server"
rm -f "$T/assets/NevraMevzuatIS.db3" "$T"/server/*.nevra
sqlite3 "$T/assets/NevraMevzuatIS.db3" < src/main/sql/NevraMevzuatIS.sql
cp -R stubs/server/www/. "$T/server/"
for sql in stubs/server/*.sql; do
  [ -f "$sql" ] || continue
  { grep '^CREATE TABLE' src/main/sql/NevraMevzuatIS.sql; cat "$sql"; } | sqlite3 "$T/server/$(basename "$sql" .sql).nevra"
done

RES=""
PKGS=""
for aar in "$T"/aars/*/*.aar; do
  [ -f "$aar" ] || continue
  d=${aar%.aar}
  case $(basename "$(dirname "$aar")") in test) out=$T/test-classes ;; *) out=$T/classes ;; esac
  rm -rf "$d" && mkdir -p "$d" "$out"
  (cd "$d" && jar xf "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$out" && jar xf "$j"); fi
  done
  if [ -d "$d/res" ]; then
    # aapt v1 (Android 10) workarounds for newer aars (no-ops for appcompat 1.2.0)
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"/>#<attr format="float" name="android_lStar"/>#g' {} +
    RES="$RES -S $d/res"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  PKGS="$PKGS${PKGS:+:}$p"
done
mkdir -p "$T/generated-sources/r"
# app res first: with several -S, the first one wins; the aars' res become overlays
# shellcheck disable=SC2086
"$AAPT" package -f -m --auto-add-overlay --extra-packages "$PKGS" \
  -M src/main/AndroidManifest.xml -S src/main/res $RES -A "$T/assets" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_"
