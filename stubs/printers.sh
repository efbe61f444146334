#!/usr/bin/env bash
# Stand-ins for the receipt printers, which can't be had here; it may run twice.
# - network printer: a listener on 127.0.0.1:9100 that appends every byte it gets to $dir/reseau.bin
# - USB printer as the system sees it: a CUPS raw queue named TicketPrinter whose jobs go to that
#   listener
# - serial printer: a pseudo-terminal linked at $dir/ttyPrinter that appends what it gets to
#   $dir/serial.bin
set -eu
dir=/tmp/printer-stub
mkdir -p "$dir"

if ! pgrep -f "TCP-LISTEN:9100" >/dev/null; then
    setsid socat -u TCP-LISTEN:9100,bind=127.0.0.1,fork,reuseaddr OPEN:"$dir/reseau.bin",creat,append </dev/null >/dev/null 2>&1 &
fi

if ! pgrep -f "link=$dir/ttyPrinter" >/dev/null; then
    setsid socat -u PTY,link="$dir/ttyPrinter",rawer,ignoreeof OPEN:"$dir/serial.bin",creat,append </dev/null >/dev/null 2>&1 &
fi

if ! pgrep -x cupsd >/dev/null; then
    mkdir -p /run/cups
    cupsd
fi
for i in $(seq 50); do
    lpstat -r 2>/dev/null | grep -q "is running" && break
    sleep 0.2
done
lpadmin -p TicketPrinter -E -v socket://127.0.0.1:9100
for i in $(seq 50); do
    [ -e "$dir/ttyPrinter" ] && break
    sleep 0.1
done
