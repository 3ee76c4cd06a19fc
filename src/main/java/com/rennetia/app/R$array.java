package com.rennetia.app;
