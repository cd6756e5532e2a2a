#!/usr/bin/env bash
# Build step run by Maven (generate-sources): Maven puts no AAR on a class path, so this unpacks the
# AARs that it resolved (lists written by maven-dependency-plugin) into target/classes, or
# target/test-classes for test-only ones, and makes R with Debian's aapt from the app's and the AARs' res.
set -e
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes"
res=()
pkgs=()
desempacar() { # $1: AAR, $2: carpeta de clases
	local d="$T/aar/$(basename "$1" .aar)"
	mkdir -p "$d"
	(cd "$d" && jar xf "$1")
	for j in "$d/classes.jar" "$d"/libs/*.jar; do
		[ -f "$j" ] && (cd "$2" && jar xf "$j")
	done
	rm -rf "$2/META-INF"
	if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
		res+=(-S "$d/res")
		pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
	fi
}
IFS=: read -ra compile < "$T/aar-compile.txt" || true
IFS=: read -ra test < "$T/aar-test.txt" || true
for a in "${compile[@]}"; do [ -n "$a" ] && desempacar "$a" "$T/classes"; done
for a in "${test[@]}"; do
	[[ -n "$a" && " ${compile[*]} " != *" $a "* ]] && desempacar "$a" "$T/test-classes"
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
	-A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
	-J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
