#!/bin/bash
# Copies src/main/java and stubs/ into the build folder, less the files named in the excluded list
# (one path a line, relative to the project root; '#' starts a comment).
set -euo pipefail
BASE=$1; T=$2; LIST=$3
rm -rf "$T/main-src" "$T/stubs-src"; mkdir -p "$T/main-src" "$T/stubs-src"
cp -r "$BASE/src/main/java/." "$T/main-src/"
[ -d "$BASE/stubs" ] && cp -r "$BASE/stubs/." "$T/stubs-src/"
find "$T/stubs-src" -type f ! -name '*.java' ! -name '*.kt' -delete
n=0
if [ -f "$LIST" ]; then
  while read -r f; do
    f=${f%%#*}; f=$(echo "$f" | xargs); [ -n "$f" ] || continue
    case "$f" in
      src/main/java/*) rm -f "$T/main-src/${f#src/main/java/}" ;;
      stubs/*) rm -f "$T/stubs-src/${f#stubs/}" ;;
    esac
    n=$((n+1))
  done < "$LIST"
fi
echo "sources: $(find "$T/main-src" "$T/stubs-src" -name '*.java' -o -name '*.kt' | wc -l) files, $n left out"
