#!/bin/sh
# Stand-in for the gateway's makesfile transfer command (a device that can't be had here):
# makesfile <src> <dst> <timeout> copies src to dst and prints the copy's exit code, 0 on success.
cp "$1" "$2"
echo $?
