#!/usr/bin/env bash
# React Native 0.59.10, the version the app's React pages are written for, is not on Maven Central:
# the npm registry serves it, with its aar and pom in a Maven layout under android/ of its package.
# This puts those two files into the local Maven repository (once), so that the pom's artifactItem
# com.facebook.react:react-native:0.59.10:aar resolves like the other aars.
set -euo pipefail
repo=${1:-$HOME/.m2/repository}
dir=$repo/com/facebook/react/react-native/0.59.10
[ -f "$dir/react-native-0.59.10.aar" ] && [ -f "$dir/react-native-0.59.10.pom" ] && exit 0
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
(cd "$tmp" && npm pack --silent react-native@0.59.10 >/dev/null)
tar xzf "$tmp"/react-native-0.59.10.tgz -C "$tmp" \
  package/android/com/facebook/react/react-native/0.59.10/react-native-0.59.10.aar \
  package/android/com/facebook/react/react-native/0.59.10/react-native-0.59.10.pom
mkdir -p "$dir"
cp "$tmp"/package/android/com/facebook/react/react-native/0.59.10/react-native-0.59.10.{aar,pom} "$dir"/
