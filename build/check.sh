#!/usr/bin/env bash
# Compiles the given sources against the app's classpath (for checking work in progress without Maven).
# usage: build/check.sh OUTDIR file.java...   (target/cp.txt: mvn dependency:build-classpath -Dmdep.outputFile=target/cp.txt)
cd "$(dirname "$0")/.."
out=$1; shift; mkdir -p "$out"
javac -proc:none -nowarn -encoding UTF-8 -d "$out" -cp "$(cat target/cp.txt):target/classes" \
  -sourcepath src/main/java:stubs/libs:target/generated-sources/r:src/test/java:stubs/server:stubs/camera "$@" 2>&1
