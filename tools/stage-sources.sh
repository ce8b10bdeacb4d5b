#!/usr/bin/env bash
# Links src/main/java and stubs/ into one source folder that javac and kotlinc both compile,
# leaving out the files named in pom.xml's build.excludes (paths under src/main/java, globs allowed).
# usage: stage-sources.sh <basedir> <staged dir> "<excludes, whitespace-separated>"
set -euo pipefail
BASE=$1; OUT=$2; EXCLUDES=${3:-}
rm -rf "$OUT"; mkdir -p "$OUT"
cp -rs "$BASE/src/main/java/." "$OUT/"
shopt -s globstar nullglob
cd "$OUT"
for pattern in $EXCLUDES; do
  rm -rf -- $pattern
done
if [ -d "$BASE/stubs" ]; then cp -rs "$BASE/stubs/." "$OUT/"; fi
echo "stage-sources: $(find . -name '*.java' -o -name '*.kt' | wc -l) source files"
