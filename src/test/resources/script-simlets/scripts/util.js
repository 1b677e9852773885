// A -scripts library function, callable from every JavaScript script of the simlets.
function shout(s) { return String(s).toUpperCase() + "!"; }
